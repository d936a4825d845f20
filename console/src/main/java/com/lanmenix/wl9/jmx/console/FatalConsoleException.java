package com.lanmenix.wl9.jmx.console;

/**
 * Exception that is thrown when a fatal error has occurred in a
 * console component. Thrown by {@link AbstractConsoleAction}
 * implementations.
 *
 */
public class FatalConsoleException extends RuntimeException {

  /**
   * Constructs a new {@code FatalConsoleException} instance.
   */
  public FatalConsoleException() {
    // Unchecked, so it can escape doExecute and attribute loops without changing method
    // signatures.
    super();
  }

  /**
   * Constructs a new {@code FatalConsoleException} instance
   * with the supplied message.
   */
  public FatalConsoleException(String message) {
    super(message);
  }

  /**
   * Constructs a new {@code FatalConsoleException} instance
   * with the supplied message and nested exception.
   */
  public FatalConsoleException(String message, Throwable cause) {
    // Prefer this form when wrapping, so the JMX cause stays in the stack trace.
    super(message, cause);
  }

  /**
   * Constructs a new {@code FatalConsoleException} instance
   * with the supplied nested exception.
   */
  public FatalConsoleException(Throwable cause) {
    super(cause);
  }

}
