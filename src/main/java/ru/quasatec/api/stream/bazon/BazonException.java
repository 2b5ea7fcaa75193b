package ru.quasatec.api.stream.bazon;

public class BazonException extends Exception {
    public BazonException(String message, Throwable cause) {
        super(message, cause);
    }
}
