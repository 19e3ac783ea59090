/*
 * Collects string constants for requests to the spider data service: base URLs for the test, UAT,
 * sandbox and development environments, the names of request parameters, and fixed values for some
 * of them. Nested interface members are implicitly public static final, so callers refer to them
 * as, for example, SpiderConstants.ParameterName.SIGN.
 */
package com.landetro.fast.library.constants;

public interface SpiderConstants {

    /**
     * Url
     */
    interface Url {
        String TEST = "http://dc.lending.example/index.php/";                   //测试环境

        String UAT = "http://spider-uat.logistics.example";               //UAT环境

        String SANDBOX = "http://spider-sandbox.logistics.example";       //沙箱环境

        String DEV = "http://dcfz.datahub.example/index.php/";               //开发环境
    }

    /**
     * 参数名称
     */
    interface ParameterName {
        String METHOD = "method";
        String HIZDATA = "hizdata";
        String TIMESTAMP = "timestamp";
        String V = "v";
        String TOKEN = "token";
        String SIGN = "sign";
        String IDENTIFICATION = "identification";
        String ST = "st";
        String INVOKERTYPE = "invokertype";
        String BIZDATA = "bizdata";
        String IDENTIFICATION_CODE = "identificationCode";
        String SERVICE = "service";
        String APPKEY = "appkey";
    }

    /**
     * 参数值
     */
    interface ParameterValue {
        String IS_LOGIN = "isLogin";
        /**
         * INVOKERTYPE and V are fixed values paired with the ParameterName entries of the same
         * name.
         */
        String INVOKERTYPE = "3";
        String V = "1.0";
        String TOKEN = "token";
        String SALT = "salt";
    }
}
