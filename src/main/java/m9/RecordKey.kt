package m9

/**
 * The key of one HTTP call: the call object (or an id unique to the call) that every callback of
 * that call sees, so they all reach the same HttpRecord.
 */
data class RecordKey(val call: Any)
