/*
 * Lists one activity class name under compactComponents on an otherwise empty class.
 */
package org.brivirel.build.generator;

@Index(compactComponents = {
        "com.nearme.instant.platform.account.AccountPromptActivity"
})
public class AccountPromptComponentIndex {
}
