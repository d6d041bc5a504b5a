/*
 * Value object for crash bookkeeping that holds a crash count, a step time and a lastCrashMd5
 * string. Equality and hashing go field by field.
 */
package app.core.v100800;

public final class CrashRecord {
	/**
	 * The only mutable field. Both equals and hashCode read it, so changing it changes the
	 * record's hash.
	 */
	public int crashCount;

	public final long stepTime;

	public final String lastCrashMd5;

	public CrashRecord(int crashCount, long stepTime, String lastCrashMd5) {
		this.crashCount = crashCount;
		this.stepTime = stepTime;
		this.lastCrashMd5 = lastCrashMd5;
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof CrashRecord)) {
			return false;
		}

		CrashRecord crashRecord = (CrashRecord) obj;
		if (this.crashCount != crashRecord.crashCount) {
			return false;
		}
		if (this.stepTime != crashRecord.stepTime) {
			return false;
		}
		if (!Intrinsics.areEqual(this.lastCrashMd5, crashRecord.lastCrashMd5)) {
			return false;
		}

		return true;
	}

	@Override
	public final int hashCode() {
		int hashCode = Integer.hashCode(this.crashCount);
		// stepTime is folded to an int by XORing its high and low 32 bits, as Long.hashCode does,
		// then chained with the other fields by multiplying by 31.
		long j = this.stepTime;

		return (((hashCode * 31) + ((int) (j ^ (j >>> 32)))) * 31) + this.lastCrashMd5.hashCode();
	}

	@Override
	public final String toString() {
		return "CrashRecorder(crashCount=" + this.crashCount + ", stepTime=" + this.stepTime + ", lastCrashMd5=" + this.lastCrashMd5 + ')';
	}
}
