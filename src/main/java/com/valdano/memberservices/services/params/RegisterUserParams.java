/*
 * Holds the fields for a new-user registration: app ID, username, password, email, first and last
 * name, and date of birth.
 */
package com.valdano.memberservices.services.params;

public class RegisterUserParams
{
    public RegisterUserParams() { }
    /**
     * p_user and p_pass land in username and password. The date of birth is stored as given, with
     * no format check.
     */
    public RegisterUserParams(String p_appID, String p_user, String p_pass, String p_email, String p_firstName, String p_lastName, String p_dateOfBirth) { this.appID = p_appID; this.username = p_user; this.password = p_pass; this.emailAddress = p_email; this.firstName = p_firstName; this.lastName = p_lastName; this.dateOfBirth = p_dateOfBirth; }

	public String appID;
	public String username;
	public String password;
	public String emailAddress;
	public String firstName;
	public String lastName;
	public String dateOfBirth;
}
