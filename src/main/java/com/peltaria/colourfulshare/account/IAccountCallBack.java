/*
 * Callback through which the Facebook and Google wrappers hand a signed-in account's AccountInfo
 * to their caller.
 */
package com.peltaria.colourfulshare.account;

import com.peltaria.colourfulshare.model.AccountInfo;

public interface IAccountCallBack {

	void onGetUserInfo(AccountInfo info);
}
