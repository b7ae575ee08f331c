/*
 * Forwards payments to YaoLingSDK and reports every optional method as unsupported.
 */
package com.taldalia.sdk;

public class YaoLingPay implements IPay
{
	@Override
	public void pay(PayParams params) {
		YaoLingSDK.getInstance().pay(params);
	}

	@Override
	public boolean isSupportMethod(String method) {
		return false;
	}

}
