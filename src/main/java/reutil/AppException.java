/*
 * Turns any exception into an AppException that carries a fixed Spanish text for the user, and
 * also offers a fixed stale-data text. Only message text is carried over; the original exception
 * is not attached as the cause.
 */
package reutil;

import java.rmi.RemoteException;
import java.sql.SQLException;

public class AppException extends Exception {
  
  public AppException(String msg) {
    super(msg);
  }
  
  public static AppException fromException(Exception e) {
    // An AppException is rebuilt with the same message instead of being returned, so the result is
    // always a new object.
    if (e instanceof AppException) {
      return new AppException(e.getMessage());
    }
    if (e instanceof RemoteException) {
      String txt = "No se ha logrado conectar con el servidor. Es posible que:\n";
      txt += "\n-No est\u00e9 prendido o la conexi\u00f3n se haya interrumpido (puede reintentar en unos momentos m\u00e1s)";
      txt += "\n-o que en el servidor no se encuentre la misma versi\u00f3n del programa que en este computador (debe actualizar?)";
      txt += "\n-o que un antivirus o firewall/cortafuego est\u00e9 bloqueando el programa.";
      return new AppException(txt);
    }
    String emsg = e.getMessage();
    System.out.println(emsg);
    // The stack trace is printed unless the message contains " 503", and it is always printed for
    // a SQLException. For example, a non-SQL message "HTTP 503" skips it, while a null message
    // prints it.
    if (!((emsg != null) && emsg.contains(" 503")) || e instanceof SQLException) {
      e.printStackTrace();
    }
    // A null message and the literal text "null" both get the generic advice tagged
    // NullPointerException, instead of having the message appended.
    if (e.getMessage() == null || e.getMessage().equals("null")) {
      String txt = "No se pudo efectuar la operaci\u00f3n, es posible que:\n";
      txt += "\n-Haya intentado ingresar demasiada informaci\u00f3n para un campo. Verifique si es el caso e int\u00e9ntelo nuevamente.";
      txt += "\nO quiz\u00e1s est\u00e9 trabajando con informaci\u00f3n no actualizada, entonces ser\u00e1 necesario repetir la operaci\u00f3n desde el principio.";
      txt += "\nSi el problema persiste y no es por esas razones, el programa puede tener un error, por favor rep\u00f3rtelo.";
      txt += "\n\n(NullPointerException)";
      return new AppException(txt);
    }
    String txt = "No se pudo efectuar la operaci\u00f3n, es posible que:\n";
    txt += "\n-Haya intentado ingresar demasiada informaci\u00f3n para un campo. Verifique si es el caso e int\u00e9ntelo nuevamente.";
    txt += "\nO quiz\u00e1s est\u00e9 trabajando con informaci\u00f3n no actualizada, entonces ser\u00e1 necesario repetir la operaci\u00f3n desde el principio.";
    txt += "\nSi el problema persiste y no es por esas razones, el programa puede tener un error, por favor rep\u00f3rtelo.";
    // All other exceptions get the same advice followed by their raw message.
    txt += "\n\nEl mensaje de error entregado por la JVM o el motor de base de datos es el siguiente:\n";
    txt += e.getMessage();
    return new AppException(txt);
  }
  
  public static AppException staleData() {
    String txt = "Usted est\u00e1 trabajando con alguna informaci\u00f3n no actualizada.\n";
    txt += "Por favor intente repetir la operaci\u00f3n desde el principio.";    
    return new AppException(txt);
  }
  
}
