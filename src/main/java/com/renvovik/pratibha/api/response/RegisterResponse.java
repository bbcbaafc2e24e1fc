package com.renvovik.pratibha.api.response;

import com.renvovik.pratibha.SelectAlaCarteMaster.Pojo.SelectAlaCarteRegisterResponse.SelectACarteRegsiterResponse;

/**
 * Reply of apis/user/register for the free-trial sign-up. The same endpoint answers the plan
 * screens' registrations, so this is that reply under the name the sign-up dialog uses:
 * Status, Message and Alreadyregistered (1 when the number already belongs to a user).
 */
public class RegisterResponse extends SelectACarteRegsiterResponse {
}
