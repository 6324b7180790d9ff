/*
 * List adapter for `PrizeEntity` rows that also carries a public `Context` field.
 */
package app.prize;

import android.content.Context;

import app.adapter.BaseListAdapter;

/**
 * 奖品列表适配器
 */
public final class PrizeAdapter extends BaseListAdapter<PrizeEntity> {
    public Context context;
}
