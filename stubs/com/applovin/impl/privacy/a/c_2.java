// Stand-in for AppLovin's privacy consent flow (obfuscated impl.privacy.a.c_2): keeps the result its flow completed with; a_2 hears of completion.
package com.applovin.impl.privacy.a;

public class c_2 {
    public com.applovin.impl.privacy.a.a_2 result;

    public static void d(c_2 flow, com.applovin.impl.privacy.a.a_2 result) {
        flow.result = result;
    }

    public interface a_2 {
        void onFlowCompleted(com.applovin.impl.privacy.a.a_2 result);
    }
}
