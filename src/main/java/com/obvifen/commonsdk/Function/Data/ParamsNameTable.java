/*
 * String keys that name the login fields and pay parameters. The Login_ prefix groups the login
 * keys and the Pay_ prefix the pay keys. Each key is compared as an exact string, so a value must
 * stay as written even where it differs from its constant's name.
 */
package com.obvifen.commonsdk.Function.Data;

public class ParamsNameTable {

    //Login 登录所需字段定义
    public static final String Login_TokenId = "tokenId";
    /**
     * Login_UserId and Pay_PlatformUserId share the value "platformUserId", so both refer to the
     * same key; the user-name pair works the same way.
     */
    public static final String Login_UserId = "platformUserId";
    public static final String Login_UserName = "platformUserName";

    //Pay 充值所需字段·定义
    public static final String Pay_ServerId = "sid";
    public static final String Pay_ServerName= "serverName";
    public static final String Pay_PlatformId = "pid";
    public static final String Pay_RoleId = "rid";
    public static final String Pay_Price = "price";
    public static final String Pay_MoneyName = "moneyName";
    public static final String Pay_Amount = "amount";
    public static final String Pay_Ratio = "exchange";
    public static final String Pay_RoleName = "roleName";
    public static final String Pay_ChargeId = "chargeId";
    public static final String Pay_PlatformUserId = "platformUserId";
    public static final String Pay_PlatformUserName = "platformUserName";
    /**
     * The value here is "cpOder", not "cpOrder".
     */
    public static final String Pay_CpOrder= "cpOder";
    public static final String Pay_Description = "description";
    public static final String Pay_Extra = "extra";
    public static final String Pay_Ext1 = "ext1";
    public static final String Pay_Ext2 = "ext2";
    public static final String Pay_Ext3 = "ext3";
    public static final String Pay_CommonSdkPayOrder = "comsdkOrder";
    public static final String Pay_CommonSdkPayExt1 = "comsdkPayExt1";
    public static final String Pay_CommonSdkPayExt2 = "comsdkPayExt2";
    public static final String Pay_CommonSdkPayExt3 = "comsdkPayExt3";
}
