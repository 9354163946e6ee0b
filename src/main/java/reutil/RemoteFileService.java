/*
 * Declares the remote interface an RMI client calls for record, table-metadata and file
 * operations. Because it extends java.rmi.Remote, every method must declare RemoteException.
 * Arguments and results such as DbConfig, Vector, TableInfo, PairTableModel and Archivo travel
 * across the connection by value, so they have to be serializable. Every method except parseList
 * takes a DbConfig as its first argument.
 */
package reutil;

import java.util.Vector;

/**
 * This service provides remote access to the functions in the application.
 */

public interface RemoteFileService extends java.rmi.Remote {
    public Archivo packFiles(DbConfig p0, Vector p1) throws java.rmi.RemoteException, AppException;
    public PairTableModel getRecord(DbConfig p0, int p1) throws java.rmi.RemoteException, AppException;
    public PairTableModel findRecord(DbConfig p0, int p1) throws java.rmi.RemoteException, AppException;
    public PairTableModel loadRecord(DbConfig p0, int p1) throws java.rmi.RemoteException, AppException;
    public void renameItem(DbConfig p0, String p1, String p2) throws java.rmi.RemoteException, AppException;
    public String queryValue(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    public String readValue(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    public Archivo exportFiles(DbConfig p0, Vector p1, int p2, char[] p3, boolean p4) throws java.rmi.RemoteException, AppException;
    /**
     * Under RMI the server receives a copy of the argument, so anything it fills in reaches the
     * caller only through the returned DbConfig, and callers must keep that returned value.
     */
    public DbConfig openSession(DbConfig p0) throws java.rmi.RemoteException, AppException;
    public TableInfo getTable(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    public String getDefinition(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    public void openTable(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    /**
     * The TableInfo is followed by eight Vectors that are told apart only by position, so callers
     * must pass them in exactly this order.
     */
    public void saveTable(DbConfig p0, TableInfo p1, Vector p2, Vector p3, Vector p4, Vector p5, Vector p6, Vector p7, Vector p8, Vector p9) throws java.rmi.RemoteException, AppException;
    /**
     * Has the same shape as saveTable, but with a String after the TableInfo and nine Vectors,
     * again matched only by position.
     */
    public void updateTable(DbConfig p0, TableInfo p1, String p2, Vector p3, Vector p4, Vector p5, Vector p6, Vector p7, Vector p8, Vector p9, Vector p10) throws java.rmi.RemoteException, AppException;
    public Vector listTables(DbConfig p0) throws java.rmi.RemoteException, AppException;
    public Vector listColumns(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    public Vector listIndexes(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    public Vector listKeys(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    public Vector listProcedures(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    public Vector listSchemas(DbConfig p0, String direccion) throws java.rmi.RemoteException, AppException;
    public Vector listViews(DbConfig p0, String direccion) throws java.rmi.RemoteException, AppException;
    public void setLimits(DbConfig p0, int p1, int direccion, int count) throws java.rmi.RemoteException, AppException;
    public int countRows(DbConfig p0) throws java.rmi.RemoteException, AppException;
    public int countFiles(DbConfig p0) throws java.rmi.RemoteException, AppException;
    public void purgeTable(DbConfig p0, String p1) throws java.rmi.RemoteException, AppException;
    /**
     * This is the only method without a DbConfig, so its String is the whole input.
     */
    public Vector parseList(String p0) throws java.rmi.RemoteException, AppException;
    public Vector listFiles(DbConfig p0) throws java.rmi.RemoteException, AppException;
    public void deleteFiles(DbConfig p0, Vector p1) throws java.rmi.RemoteException, AppException;
}
