/*
 * Test helper: finds a dialog's widgets in its component tree and closes the message boxes and
 * prompts it opens, as a user would.
 */
package reutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;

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

  static void close(Window w) {
    w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
  }

  /** Runs the action; every message box it opens is closed with OK, and every prompt is answered
   * with the next of the inputs (a null input, or none left, cancels it). Returns the texts shown. */
  static List<String> answering(Runnable action, String... inputs) throws Exception {
    List<String> shown = new CopyOnWriteArrayList<>();
    AtomicBoolean done = new AtomicBoolean();
    Thread closer = new Thread(() -> {
      int next = 0;
      while (!done.get()) {
        JOptionPane pane = find(JOptionPane.class);
        if (pane != null && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
          shown.add(String.valueOf(pane.getMessage()));
          String input = pane.getWantsInput() && next < inputs.length ? inputs[next++] : null;
          if (input != null) pane.setInputValue(input);
          pane.setValue(pane.getWantsInput() && input == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
        }
        pause();
      }
    });
    closer.start();
    try {
      action.run();
    } finally {
      done.set(true);
      closer.join();
    }
    return shown;
  }

  /** Runs the action while another thread hands the first component of the type that shows up
   * in a dialog to the handler. */
  static <T> void handling(Class<T> type, Consumer<T> handler, Runnable action) throws Exception {
    Thread t = new Thread(() -> {
      for (int n = 0; n < 200; n++) {
        T found = find(type);
        if (found != null) {
          handler.accept(found);
          return;
        }
        pause();
      }
    });
    t.start();
    action.run();
    t.join();
  }

  private static <T> T find(Class<T> type) {
    for (Window w : Window.getWindows()) {
      if (w instanceof JDialog && w.isShowing()) {
        List<T> found = all(((JDialog) w).getContentPane(), type);
        if (!found.isEmpty()) return found.get(0);
      }
    }
    return null;
  }

  private static void pause() {
    try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
  }
}
