package com.obvifen.commonsdk.CallBack;

/**
 * Result codes passed to the game callbacks. Success is 0 throughout, but 1 and -1 change meaning
 * by callback: for exit, -1 means cancel and 1 means the SDK has no exit feature.
 */
public class StatusCode {

    /****************************************/
    /************* 游戏层回调状态码 *************/
    /****************************************/
    // SDK 初始化回调 Do_Sdk_Init_Call_Back
    public final static int Do_Sdk_Init_Success = 0; //  初始化成功
    public final static int Do_Sdk_Init_Fail = -1;  //  初始化失败
    // SDK 登录回调 Do_Sdk_Login_Call_Back
    public final static int Do_Sdk_Login_Success = 0; //  登录成功
    public final static int Do_Sdk_Login_Cancel = 1;  //  取消登录
    public final static int Do_Sdk_Login_Fail = -1;   //  登录失败
    // SDK 切换账户（注销SDK）回调 Do_Sdk_Logout_Call_Back
    public final static int Do_Sdk_Logout_Success = 0; //  注销 SDK 成功
    public final static int Do_Sdk_Logout_Fail = -1;   //  注销 SDK 失败
    // SdkCallGame
    public final static int SdkCallGame_Logout = 0; //  切换帐号回调
    public final static int SdkCallGame_Logout_Fail= -1;   //  切换帐号失败回调
    // SDK 支付(下单)回调 Do_Sdk_Pay_Call_Back
    public final static int Do_Sdk_Pay_Success = 0; //  下单成功
    public final static int Do_Sdk_Pay_Cancel = 1;  //  下单取消
    public final static int Do_Sdk_Pay_Fail = -1;   //  下单失败
    /**
     * Pay limit uses 2, the only code above 1, so callers that treat every nonzero code as failure
     * will also treat reaching the limit as failure.
     */
    public final static int Do_Sdk_Pay_Limit = 2;   //  下单达到上限
    // SDK 退出回调 Do_Sdk_Exit_Call_Back
    public final static int Do_Sdk_Exit_Success = 0;  //  退出成功
    public final static int Do_Sdk_Exit_Cancel = -1;  //  取消退出
    public final static int Do_Sdk_Exit_NoExitFunc = 1;  //  退出回调: SDK 没有退出功能, 由游戏控制

    // 防沉迷状态回调 Do_Sdk_Check_Anti_Status
    public final static int Do_Sdk_Check_Anti = 0;  //  返回防沉迷状态

    // 实名认证回调 Do_Sdk_Real_Name_Call_Back
    public final static int Do_Sdk_Real_Name = 0;  //  返回实名认证状况

    // 打开 Webus 回调 Do_Sdk_Open_Webus_Call_Back
    public final static int Do_Sdk_Open_Webus = 0;  //  返回是否打开

}
