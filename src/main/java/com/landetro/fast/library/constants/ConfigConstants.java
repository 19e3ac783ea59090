package com.landetro.fast.library.constants;

/**
 * Plain int codes. Regions run 0–5 and environments 0–6. Here 0 means all regions or production.
 */
public interface ConfigConstants {

    /**
     * 地域
     */
    int REGION_ALL = 0;     //全球通用域名
    int REGION_CN = 1;      //中国
    int REGION_ASIA = 2;    //亚洲
    int REGION_EU = 3;      //欧洲
    int REGION_AU = 4;      //澳洲
    int REGION_US = 5;      //美洲

    /**
     * 环境变量
     */

    //生产环境
    int ENVIRONMENT_PRODUCTION = 0;
    //测试环境
    int ENVIRONMENT_TEST = 1;
    //UAT环境
    int ENVIRONMENT_UAT = 2;
    //沙箱环境
    int ENVIRONMENT_SANDBOX = 3;
    //开发环境
    int ENVIRONMENT_DEV = 4;
    //本地环境
    int ENVIRONMENT_LOCAL = 5;
    //性能测试
    int ENVIRONMENT_PERFORMANCE = 6;
}
