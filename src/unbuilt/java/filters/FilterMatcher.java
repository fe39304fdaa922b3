/*
 * Single-method contract that tests whether an Interruption matches a given
 * ActivityRecordSummaryMapper record.
 */
package filters;

import app.interruptions.Interruption;

public interface FilterMatcher {
    boolean matches(Interruption interruption, ActivityRecordSummaryMapper record);
}
