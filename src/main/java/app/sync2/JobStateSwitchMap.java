/*
 * Lookup table for switches over JobState, indexed by a state's ordinal and giving a case number
 * from 1 to 7. Ordinals 0, 1 and 5 keep the default 0 and so match no case. Each store sits in its
 * own try that catches NoSuchFieldError. Example: a state with ordinal 6 yields 3, and one with
 * ordinal 9 yields 7.
 */
package app.sync2;

public abstract class JobStateSwitchMap {
    // Maps JobState ordinals to the case labels of switches over JobState.
    public static final int[] $SwitchMap$app$sync2$JobState;

    static {
        int[] ordinals = new int[JobState.values().length];
        try {
            JobState state = JobState.STOPPED;
            ordinals[2] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            JobState state = JobState.STOPPED;
            ordinals[3] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            JobState state = JobState.STOPPED;
            ordinals[6] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            JobState state = JobState.STOPPED;
            ordinals[4] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            JobState state = JobState.STOPPED;
            ordinals[7] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            JobState state = JobState.STOPPED;
            ordinals[8] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            JobState state = JobState.STOPPED;
            ordinals[9] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$app$sync2$JobState = ordinals;
    }
}
