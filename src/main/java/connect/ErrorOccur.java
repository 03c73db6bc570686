package connect;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Error occur class.
 */
public class ErrorOccur extends Exception {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * error location
	 */
	private String ErrorOccurLocation;
	
	/**
	 * error messages
	 */
	private Set<String> messages = new HashSet<String>();
	
	/**
	 * constructor
	 */
	public ErrorOccur() {
		super();
	}
	
	/**
	 * constructor; records the error and throws itself
	 * @param location error occur location
	 * @param message error message
	 */
	public ErrorOccur(String location, String message) throws ErrorOccur {
		messages.add(message);
		this.ErrorOccurLocation = location;
		throw this;
	}
	
	/**
	 * add error message
	 * @param message error message
	 */
	public void addErrorMessage(String message) {
		messages.add(message);
	}
	
	/**
	 * check error occurred&throw the exception
	 * @param location error occur location
	 */
	public void ErrorCheck(String location) throws ErrorOccur {
		// not occurred
		if (messages.size() == 0) {
			return;
		}
		//occurred->throw
		else {
			this.ErrorOccurLocation = location;
			throw this;
		}
	}
	
	/**
	 * show messages
	 */
	public void showMessage() {
		String msg = ErrorOccurLocation + "";
		// create error messages
		for (String string : messages) {
			msg += string + "\n";
		}
		System.err.println(msg);
		JOptionPane.showMessageDialog(new JFrame(), msg);
	}
	
}
