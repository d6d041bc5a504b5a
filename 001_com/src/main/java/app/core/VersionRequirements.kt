/*
 * Wraps a protobuf version-requirement list; the Factory shares one EMPTY instance whenever the
 * table has no requirements, so construction happens only through create or createEmpty.
 */
package app.core

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class VersionRequirements private constructor(private val requirements: List<ProtoBuf.VersionRequirement>) {

    companion object Factory {
        private val EMPTY = VersionRequirements(emptyList())

        fun create(table: ProtoBuf.VersionRequirementTable): VersionRequirements =
            if (table.requirementCount == 0) createEmpty()
            else VersionRequirements(table.requirementList)

        fun createEmpty(): VersionRequirements = EMPTY
    }
}
