package example.client;

import example.ejb.interfaces.UserCredentialManager;

import javax.ejb.EJB;

public class Main {

	/**
	 * Static so the application client container can inject it before main runs.
	 */
	@EJB
	private static UserCredentialManager ucm;
	
	
	/**
	 * @param    usernames   the usernames to be removed
	 */
	public static void main(String...usernames){
		//distrugge ogni utente passato in input
		for (String username : usernames) {
			System.out.println("Removing " + username);
			// An exception here skips all remaining usernames.
			ucm.removeUser(username);
		}
	}
}
