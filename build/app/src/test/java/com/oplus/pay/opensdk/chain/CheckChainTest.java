package com.oplus.pay.opensdk.chain;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.oplus.pay.opensdk.chain.v2.CheckEndV2;
import com.oplus.pay.opensdk.eum.PaySdkEnum;
import com.oplus.pay.opensdk.model.PreOrderParameters;
import com.oplus.pay.opensdk.utils.Resource;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay check chain: a link that records a failure stops the chain, and the failure is what the caller gets. */
@RunWith(RobolectricTestRunner.class)
public class CheckChainTest {
  private final List<String> ran = new ArrayList<>();

  private ICheck link(final String name, final PaySdkEnum failure) {
    return new ICheck() {
      @Override
      public void check(Context context, PreOrderParameters request, Resource<Intent> resource,
                        CheckChain chain, CheckCallback callback) {
        ran.add(name);
        if (failure != null) {
          resource.updateStatus(failure);
        }
        chain.check(context, request, resource, chain, callback);
      }
    };
  }

  private int run(CheckChain chain) {
    final int[] code = {-1};
    chain.check(RuntimeEnvironment.getApplication(), new PreOrderParameters(), new Resource<>(new Intent()),
        chain, resource -> code[0] = resource.getCode());
    return code[0];
  }

  @Test
  public void aFailedLinkStopsTheChainWithItsCode() {
    CheckChain chain = new CheckChain().addCheck(link("params", PaySdkEnum.CheckParams))
        .addCheck(link("install", null)).addCheck(new CheckEnd());
    assertEquals(PaySdkEnum.CheckParams.getCode(), run(chain));
    assertEquals("[params]", ran.toString());

    ran.clear();
    chain = new CheckChain().addCheck(link("params", null)).addCheck(link("install", null)).addCheck(new CheckEndV2());
    assertEquals(PaySdkEnum.CheckSuccess.getCode(), run(chain));
    assertEquals("[params, install]", ran.toString());
  }
}
