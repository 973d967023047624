package unnamed;

import android.os.Message;

/**
 * Finishes an activity named by a framework lifecycle message (launch, stop, pause or resume).
 */
public interface ActivityMessageHandler {
	void finishLaunchedActivity(Message message);

	void finishStoppedActivity(Message message);

	void finishPausedActivity(Message message);

	void finishResumedActivity(Message message);
}
