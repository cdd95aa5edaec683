/*
 * Holds a login, session id, token and two role flags in memory. Unlike the other classes here it
 * has no Gson annotations, and Java serialization writes all five instance fields.
 */
package fr.lorredex.object;

import java.io.Serializable;

public class User implements Serializable {
	private static final long serialVersionUID = 6043265552541868749L;
	
	private String sessionid;
	private String token;
	private String login;
	private boolean applicant;
	private boolean employee;
	
	/**
	 * Setting token to null repeats the field's default, so this leaves sessionid, login and token
	 * null and both flags false.
	 */
	public User(){
		this.token = null;
	}
	
	/**
	 * Leaves token and sessionid null until their setters are called.
	 */
	public User(String login, boolean applicant, boolean employee){
		this.login=login;
		this.applicant = applicant;
		this.employee = employee;
	}
	
	/**
	 * @return the login
	 */
	public final String getLogin() {
		return login;
	}
	
	/**
	 * @param pLogin the login to set
	 */
	public final void setLogin(final String pLogin) {
		this.login = pLogin;
	}
	
	/**
	 * @return the token
	 */
	public final String getToken() {
		return token;
	}
	
	/**
	 * @param pToken the token to set
	 */
	public final void setToken(final String pToken) {
		this.token = pToken;
	}

	/**
	 * @return the session id
	 */
	public final String getSessionId() {
		return this.sessionid;
	}
	
	/**
	 * @param pSessionId sessionId
	 */
	public final void setSessionId(final String pSessionId) {
		this.sessionid = pSessionId;
	}

	public boolean isApplicant() { return applicant; }
	public void setApplicant(boolean applicant) { this.applicant = applicant; }

	public boolean isEmployee() { return employee; }
	public void setEmployee(boolean employee) { this.employee = employee; }
	
}
