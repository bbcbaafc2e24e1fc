package com.renvovik.pratibha.api.response;

import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.OtpResponse.SelectACarteResponse;

/**
 * Reply of apis/user/otp. The plan screens read the same endpoint's reply as SelectACarteResponse,
 * so this is that reply under the name the forgot-password and free-trial screens use. For the
 * forgot-password flow, Data[0].token authorises the password reset.
 */
public class OtpResponse extends SelectACarteResponse {
}
