/*
 * Holds the values Gson reads from the keys Message, Applicant, Employee, ExceptionMessage and
 * ExceptionErrorCode, with plain accessors and a toString of every field. The two flags match the
 * applicant and employee flags of User, though nothing here copies them across.
 */
package fr.lorredex.object;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserConnectResponse implements Serializable {

	/** Serial ID **/
	private static final long serialVersionUID = 291768952872350437L;

	@SerializedName("Message")
	private String message;	
	/**
	 * Primitive booleans read false when their key is missing, so a missing Applicant or Employee
	 * cannot be told apart from false.
	 */
	@SerializedName("Applicant")
	private boolean applicant;
	@SerializedName("Employee")
	private boolean employee;
	@SerializedName("ExceptionMessage")
	private String exceptionMessage;
	/**
	 * Boxed, so an absent code stays null rather than 0.
	 */
	@SerializedName("ExceptionErrorCode")
	private Integer exceptionErrorCode;


	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	
	public boolean getApplicant() { return this.applicant; }
	public void setApplicant(boolean applicant) { this.applicant = applicant; }

	public boolean getEmployee() { return this.employee; }
	public void setEmployee(boolean employee) { this.employee = employee; }

	public String getExceptionMessage() { return exceptionMessage; }
	public void setExceptionMessage(String exceptionMessage) { this.exceptionMessage = exceptionMessage; }

	public Integer getExceptionErrorCode() { return exceptionErrorCode; }
	public void setExceptionErrorCode(Integer exceptionErrorCode) { this.exceptionErrorCode = exceptionErrorCode; }

	@Override
	public String toString() {
		return "UserConnectResponse [message=" + message + ", applicant=" + applicant + ", employee=" + employee
				+ ", exceptionMessage=" + exceptionMessage + ", exceptionErrorCode=" + exceptionErrorCode + "]";
	}
	
	
	
}
