// Stand-in for the handheld platform's API: an audio failure.
package danger.audio;

public class AudioException extends Exception {
}
