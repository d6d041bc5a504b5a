/*
 * Data class holding three strings, with generated equals, hashCode, copy and toString.
 */
package app.core

data class SeedingShareConfig(
  val sourceApk: String,
  val rpkPkg: String,
  val key: String,
)
