/*
 * Groups string constants for a single sign-on service: base URLs for the non-production
 * environments, request parameter names, and fixed parameter values. The nested interfaces make
 * each constant implicitly public static final.
 */
package com.landetro.fast.library.constants;

public interface CasConstants {

    interface Url {
        String TEST = "https://sso.test.logistics.example:8443";//测试环境
        String UAT = "https://sso.uat.logistics.example";//UAT环境
        String SANDBOX = "https://sso.sandbox.logistics.example";//沙箱环境
        String DEV = "https://sso.dev.logistics.example:8443";//开发环境
    }

    interface ParameterName {
        String KEY = "key";
        String USERNAME = "username";
        String PASSWORD = "password";
        String IDENTIFICATION_CODE = "identificationCode";
        String CONFIRMLOGIN = "confirmLogin";
        String ADDITIONAL_PARAM = "additionalParam1";
        String FORMAT = "format";
    }

    interface ParameterValue {
        /**
         * Value sent under ParameterName.FORMAT.
         */
        String FORMAT = "json";
        String ADDITIONAL_PARAM = "paramvalue";
    }

}
