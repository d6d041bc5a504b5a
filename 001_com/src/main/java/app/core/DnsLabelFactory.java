/*
 * Chooses a label subtype for a string by testing the preferred kind first, then the alternate
 * kind, and otherwise uses the fallback kind.
 */
package app.core;

import org.minidns.dnslabel.DnsLabel;

public abstract class DnsLabelFactory extends DnsLabel {
	public DnsLabelFactory(String label) {
		super(label);
	}

	public static DnsLabel create(String string) {
		return PreferredDnsLabel.matches(string) ? new PreferredDnsLabel(string)
				: AlternateDnsLabel.matches(string) ? new AlternateDnsLabel(string)
						: new FallbackDnsLabel(string);
	}
}
