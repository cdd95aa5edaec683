/*
 * Holds the error code and message a web service reply can carry, filled by Gson from JSON.
 */
package fr.lorredex.utils;

import com.google.gson.annotations.SerializedName;

/**
* Object RequestError
*   
*/

public class Error {


  /**
   * Gson maps the JSON key ExceptionErrorCode here; the boxed Integer stays null when the key is
   * absent, which is distinct from a code of 0.
   */
  @SerializedName("ExceptionErrorCode")
  private Integer exceptionErrorCode = null;


  @SerializedName("ExceptionMessage")
  private String exceptionMessage = null;

  /**
   * This is an error message
   * @return exceptionMessage
  **/
  public String getExceptionMessage() {
    return exceptionMessage;
  }

  public void setExceptionMessage(String exceptionMessage) {
    this.exceptionMessage = exceptionMessage;
  }

  /**
   * This is an error code
   * @return exceptionErrorCode
  **/
  public Integer getExceptionErrorCode() {
    return exceptionErrorCode;
  }

  public void setExceptionErrorCode(Integer exceptionErrorCode) {
    this.exceptionErrorCode = exceptionErrorCode;
  }


  @Override
  public String toString()  {
    StringBuilder sb = new StringBuilder();
    sb.append("Error [ ");
    // Example output: Error [ exceptionMessage=null, exceptionErrorCode=401].
    sb.append("exceptionMessage=").append(exceptionMessage).append(", ");
    sb.append("exceptionErrorCode=").append(exceptionErrorCode);
    sb.append("]");
    return sb.toString();
  }
}
