// Stand-in for GeneralLib's FileSerializeException: a file could not be read or written.
package org.generallib.serializetools.exceptions;

public class FileSerializeException extends Exception {
    public FileSerializeException(String message) {
        super(message);
    }

    public FileSerializeException(String message, Throwable cause) {
        super(message, cause);
    }
}
