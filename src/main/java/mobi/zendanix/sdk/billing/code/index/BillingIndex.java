/*
 * Root of billing_index.json: the list of entries, each linking an index to a pay code.
 */
package mobi.zendanix.sdk.billing.code.index;

import java.util.List;

import mobi.zendanix.sdk.json.JSONField;

/**
 * 游戏的计费索引文件billing_index.json：游戏传入的计费索引对应的计费代码。
 */
public class BillingIndex {

	@JSONField("entries")
	private List<BillingIndexEntry> entries;

	public List<BillingIndexEntry> getEntries() {
		return entries;
	}
}
