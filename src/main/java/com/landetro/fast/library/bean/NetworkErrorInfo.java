package com.landetro.fast.library.bean;

/**
 * 网络错误信息
 */
public class NetworkErrorInfo {

    private static final int MSG_TYPE_STR = 0;
    private static final int MSG_TYPE_ID = 1;
    private static final int SHOW_TYPE_TOAST = 0;
    public static final int SHOW_TYPE_DIALOG = 1;
    public static final String PRAGMA_LOGIN = "login";//登录
    public static final String PRAGMA_MYSELF = "myself";//自处理
    public static final String PRAGMA_FINISH = "finish";//关闭当前页面

    private String errorMsg;
    private Integer errorId;
    private int msgType = MSG_TYPE_STR;
    private int showType = SHOW_TYPE_TOAST;
    private String pragma;

    public NetworkErrorInfo(Integer errorId){
        this.errorId = errorId;
        // The id constructor switches msgType so isMsgId reports true; the String constructor
        // keeps the MSG_TYPE_STR default.
        this.msgType = MSG_TYPE_ID;
    }

    public NetworkErrorInfo(String errorMsg){
        this.errorMsg = errorMsg;
    }

    public boolean isShowToast(){
        return showType == SHOW_TYPE_TOAST;
    }

    public boolean isShowDialog(){
        return showType == SHOW_TYPE_DIALOG;
    }

    public boolean isMsgId(){
        return msgType == MSG_TYPE_ID;
    }

    public boolean isMsgStr(){
        return msgType == MSG_TYPE_STR;
    }

    public boolean isPragmaLogin(){
        return PRAGMA_LOGIN.equals(pragma);
    }

    public boolean isPragmaFinish(){
        return PRAGMA_FINISH.equals(pragma);
    }

    public int getShowType() {
        return showType;
    }

    public NetworkErrorInfo setShowType(int showType) {
        this.showType = showType;
        return this;
    }

    public int getMsgType() {
        return msgType;
    }

    public NetworkErrorInfo setMsgType(int msgType) {
        this.msgType = msgType;
        return this;
    }

    public Integer getErrorId() {
        return errorId;
    }

    /**
     * Changing the id leaves msgType untouched, so an error built from a String still reports
     * isMsgStr.
     */
    public void setErrorId(Integer errorId) {
        this.errorId = errorId;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getPragma() {
        return pragma;
    }

    public NetworkErrorInfo setPragma(String pragma) {
        this.pragma = pragma;
        return this;
    }

    public NetworkErrorInfo setPragmaFinish() {
        this.pragma = PRAGMA_FINISH;
        return this;
    }
}
