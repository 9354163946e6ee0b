/*
 * Test helper: finds a dialog's widgets in its component tree and closes the message boxes it opens.
 */
package reutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

class Gui {

  /** The components of a type, in the order they were added. */
  static <T> List<T> all(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component comp : c.getComponents()) {
      if (type.isInstance(comp)) found.add(type.cast(comp));
      if (comp instanceof Container) found.addAll(all((Container) comp, type));
    }
    return found;
  }

  static AbstractButton button(Container c, String text) {
    for (AbstractButton b : all(c, AbstractButton.class)) if (b.getText().equals(text)) return b;
    throw new AssertionError("no button " + text);
  }

  /** Runs the action and closes the message box it opens, answering input prompts with the
   * given texts in turn; returns the messages shown. Fails when fewer boxes open. */
  static List<String> answering(Runnable action, String... inputs) throws Exception {
    List<String> messages = new ArrayList<>();
    CompletableFuture<Void> closer = CompletableFuture.runAsync(() -> {
      for (int n = 0; n < Math.max(1, inputs.length); n++) {
        JOptionPane pane = waitForPane();
        messages.add(String.valueOf(pane.getMessage()));
        if (inputs.length > 0 && inputs[n] != null) pane.setInputValue(inputs[n]);
        pane.setValue(inputs.length > 0 && inputs[n] == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
        sleep(100);
      }
    });
    action.run();
    closer.get(10, TimeUnit.SECONDS);
    return messages;
  }

  static String message(Runnable action) throws Exception {
    return answering(action).get(0);
  }

  private static JOptionPane waitForPane() {
    for (int t = 0; t < 100; t++) {
      for (Window w : Window.getWindows()) {
        if (w instanceof JDialog && w.isShowing()) {
          List<JOptionPane> panes = all(((JDialog) w).getContentPane(), JOptionPane.class);
          if (!panes.isEmpty() && panes.get(0).getValue() == JOptionPane.UNINITIALIZED_VALUE) return panes.get(0);
        }
      }
      sleep(100);
    }
    throw new AssertionError("no message box opened");
  }

  private static void sleep(long ms) {
    try { Thread.sleep(ms); } catch (InterruptedException e) { throw new RuntimeException(e); }
  }
}
