/*
 * Holds one user's login state: a flag, the parsed UserBean, the entered name and password, and a
 * numeric code, each exposed through plain getters and setters.
 */
package com.drasanix.login;

import com.drasanix.bean.UserBean;

public class Login {

	private boolean isLogin = false;
	private UserBean uBean = null;
	private String userName = "";
	private String passw = "";
	/**
	 * Starts at -1 and changes only through setLoginCode.
	 */
	private int loginCode = -1;

	public void login(String userName, String passw) {

	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassw() {
		return passw;
	}

	public void setPassw(String passw) {
		this.passw = passw;
	}

	public UserBean getuBean() {
		return uBean;
	}

	public void setuBean(UserBean uBean) {
		this.uBean = uBean;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public int getLoginCode() {
		return loginCode;
	}

	public void setLoginCode(int loginCode) {
		this.loginCode = loginCode;
	}

}
