/*
 * Declares the RMI contract for fetching named reports as strings, plain or XML, optionally with
 * extra string arguments, a page offset and size, a sort key and an order flag; every call can
 * fail with RemoteException from transport or AppException from the report side.
 */
package reutil;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteReportService extends Remote {

	public String fetchReport (String name) throws RemoteException, AppException;

	public String fetchReportXml (String name) throws RemoteException, AppException;

	public String fetchReportWithArgs (String name, String arg0, String arg1) throws RemoteException, AppException;

	public String fetchReportXmlWithArgs (String name, String arg0, String arg1) throws RemoteException, AppException;

	public String fetchReportPage (String name, long offset, int pageSize, String sortBy) throws RemoteException, AppException;

	public String fetchReportRange (String name, String basis, String sortBy, int order, long offset, String arg0, long pageSize, String arg1) throws RemoteException, AppException;

	public String fetchReportRangeFiltered (String name, String basis, String sortBy, int order, long offset, String arg0, long pageSize, String arg1, String arg2) throws RemoteException, AppException;
	
}
