/*
 * Checked exception carrying an optional int code, a message text ("core"), an arbitrary extension
 * object and a logger name, alongside an optional cause. The static putException helpers wrap any
 * Throwable but return an existing PalioException as-is, so wrapping never nests. getMessage
 * assembles core, extension and cause text, and toString, getLocalizedMessage and both
 * printStackTrace overrides go through it. When a cause is present, the reported stack trace is
 * the cause's. createTransportableException swaps a driver-specific SQLException cause for a plain
 * java.sql.SQLException holding the same data.
 */
package palio;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.sql.SQLException;

public class PalioException extends Exception {


    static final long serialVersionUID = 6652050254724587414L;

    public static final int DEDICATED_RECONNECT = 1;

    /**
     * Stays 0 unless one of the int constructors sets it.
     */
    private int code;
    private String core;
    private Object extension;
    private String logger;

    /**
     * A null argument fails the instanceof test and yields a new exception with no cause.
     */
    public static PalioException putException(Throwable exception) {
        if (exception instanceof PalioException)
            return (PalioException) exception;
        return new PalioException(exception);
    }

    /**
     * Unlike the one-argument form, this overwrites the logger on an existing PalioException, so
     * an exception rethrown through several layers keeps the last logger given.
     */
    public static PalioException putException(Throwable exception, String logger) {
        if (exception instanceof PalioException) {
            ((PalioException) exception).setLogger(logger);
            return (PalioException) exception;
        }


        return new PalioException(null, exception, logger);
    }

    /**
     * The core text is dropped when the argument is already a PalioException; its existing message
     * wins.
     */
    public static PalioException putException(String core, Throwable exception) {
        if (exception instanceof PalioException)
            return (PalioException) exception;
        return new PalioException(core, exception);
    }

    public static PalioException putException(String core, Throwable exception, String logger) {
        if (exception instanceof PalioException) {
            ((PalioException) exception).setLogger(logger);
            return (PalioException) exception;
        }
        return new PalioException(core, exception, logger);
    }

    public PalioException() {
    }

    public PalioException(Throwable exception) {
        this(null, exception);
    }

    /**
     * Java picks this overload for Exception arguments because it is more specific; it behaves the
     * same as the Throwable one.
     */
    public PalioException(Exception exception) {
        this(null, exception);
    }

    public PalioException(String core) {
        this.core = core;
    }

    public PalioException(String core, Throwable exception) {
        super(exception);

        this.core = core;
    }

    public PalioException(String core, Throwable exception, String logger) {
        super(exception);
        this.core = core;
        this.logger = logger;
    }


    public PalioException(String core, Object extension) {
        this.core = core;
        this.extension = extension;
    }

    public PalioException(int code) {
        this.code = code;
    }

    public PalioException(int code, String core) {
        this.code = code;
        this.core = core;
    }

    public PalioException(int code, Throwable exception) {
        super(exception);
        this.code = code;
        this.core = null;
        this.extension = null;
    }

    public PalioException(int code, String core, Throwable exception) {
        super(exception);
        this.code = code;
        this.core = core;
    }

    public final int getCode() {
        return code;
    }

    public final String getCore() {
        return core;
    }

    public final Object getExtension() {
        return extension;
    }

    public final Throwable getException() {
        return getCause();
    }

    /**
     * Never returns null: with no core, extension or cause the result is an empty string. Example:
     * core "Save failed", extension 42, and an SQLException cause with error code 1017 whose
     * toString is "java.sql.SQLException: x" give "Save failed 42 | 1017 : java.sql.SQLException:
     * x".
     */
    public final String getMessage() {
        // Only sizes the builder: the 20 spare chars roughly cover the separators and the SQL
        // error code.
        int stringCount = 20;
        String extensionString = null;
        String exceptionString = null;

        if (core != null)
            stringCount += core.length();
        if (extension != null) {
            extensionString = extension.toString();
            stringCount += extensionString.length();
        }

        Throwable cause = getCause();

        if (cause != null) {
            exceptionString = cause.toString();
            stringCount += exceptionString.length();
        }

        StringBuilder message = new StringBuilder(stringCount);
        if (core != null)
            message.append(core);
        if (extension != null)
            message.append(' ').append(extensionString);
        if (cause != null) {
            message.append(" | ");
            // Driver error codes are shown in front of the cause text because
            // SQLException.toString does not include them.
            if (cause instanceof SQLException)
                message.append(((SQLException) cause).getErrorCode()).append(" : ");
            message.append(exceptionString);
        }
        return message.toString();
    }
    /**
     * Returns this so a caller can set the text and throw in one expression.
     */
    public final PalioException setMessage(String core, Object extension) {
        this.core = core;
        this.extension = extension;
        return this;
    }

    /**
     * Also clears the extension, so stale extension text is not appended to the new message.
     */
    public final PalioException setMessage(String core) {
        this.core = core;
        this.extension = null;
        return this;
    }

    public final String getLocalizedMessage() {
        return getMessage();
    }

    /**
     * Wrapping frames are hidden: callers see where the cause was thrown, not where it was
     * wrapped.
     */
    public final StackTraceElement[] getStackTrace() {
        return (getCause() != null ? getCause().getStackTrace() : super.getStackTrace());
    }

    public void printStackTrace(PrintStream s) {
        // Locking the stream keeps the message line and the cause's trace together against other
        // writers that also lock on it.
        synchronized (s) {
            if (getCause() != null) {
                s.println(getMessage());
                getCause().printStackTrace(s);
            } else {
                super.printStackTrace(s);
            }
        }
    }

    public void printStackTrace(PrintWriter s) {
        synchronized (s) {
            if (getCause() != null) {
                s.println(getMessage());
                getCause().printStackTrace(s);
            } else {
                super.printStackTrace(s);
            }
        }
    }

    public void setStackTrace(StackTraceElement[] stackTrace) {
        super.setStackTrace(stackTrace);
    }

    public final String toString() {
        return getMessage();
    }

    public final String getLogger() {
        return logger;
    }

    public final void setLogger(String logger) {
        this.logger = logger;
    }


    /**
     * Returns ex unchanged when there is no cause, when the cause is not an SQLException, or when
     * the cause's class name starts with "java", such as java.sql.SQLException itself. Otherwise
     * it builds a copy whose cause is a new java.sql.SQLException with no chained exceptions.
     */
    public static PalioException createTransportableException(PalioException ex) {
        Throwable cause = ex.getCause();

        if (cause == null)
            return ex;

        if (!(cause instanceof SQLException))
            return ex;

        if (cause.getClass().getName().startsWith("java"))
            return ex;

        SQLException sqlCause = (SQLException) cause;
        // Only the last exception in the getNextException chain is kept; the earlier ones are
        // dropped.
        while (sqlCause.getNextException() != null)
            sqlCause = sqlCause.getNextException();

        SQLException newCause = new SQLException(sqlCause.getMessage(), sqlCause.getSQLState(),
                sqlCause.getErrorCode());

        // Fields are copied directly because this constructor leaves core null and code 0.
        PalioException newException = new PalioException(newCause);
        newException.code = ex.code;
        newException.core = ex.core;
        newException.extension = ex.extension;
        newException.logger = ex.logger;

        return newException;
    }

    public PalioException createTransportableException() {
        return createTransportableException(this);
    }

}
