/*
 * Receives sleep data responses, sleep status responses, errors and a completion signal.
 */
package unnamed;

import rx.annotations.Experimental;

@Experimental
public interface SleepDataCallback {
    
    void onSleepDataReceived(SleepDataResponse sleepData);
    
    void onSleepStatusReceived(SleepStatusResponse sleepStatus);
    
    void onError(Throwable throwable);
    
    void onComplete();
}
