/*
 * Defines an RMI remote interface for listing items, uploading a byte array and storing a string
 * under a numeric deposit id. Every call can fail with RemoteException or AppException.
 */
package reutil;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Vector;

public interface RemoteService extends Remote
{
	Vector getItems() throws RemoteException, AppException;
	void upload(byte[] data) throws RemoteException, AppException;
	void storeEntry(int nDepositId, String s) throws RemoteException, AppException;
}
