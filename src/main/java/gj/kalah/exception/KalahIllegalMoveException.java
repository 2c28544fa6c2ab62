package gj.kalah.exception;

/**
 * Exception when an illegal move is attempted.
 */
public class KalahIllegalMoveException extends Exception {
}
