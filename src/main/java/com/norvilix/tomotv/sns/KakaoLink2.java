/*
 * Sends a Kakao talk link message containing text, an image and an app button, using the Kakao
 * link SDK. The message is built and sent in one static call. Both static fields are overwritten
 * on every call, so they hold only the most recent link and builder.
 */
package com.norvilix.tomotv.sns;

import android.content.Context;

import com.kakao.AppActionBuilder;
import com.kakao.AppActionInfoBuilder;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoTalkLinkMessageBuilder;

public class KakaoLink2 {

    private static com.kakao.KakaoLink kakaoLink;
    private static KakaoTalkLinkMessageBuilder kakaoTalkLinkMessageBuilder;

    public static void sendTalk(Context context, String text, String imageSrc, String Id) {
        try {

            kakaoLink = com.kakao.KakaoLink.getKakaoLink(context);
            kakaoTalkLinkMessageBuilder = kakaoLink.createKakaoTalkLinkMessageBuilder();

            kakaoTalkLinkMessageBuilder.addText(text);
            // The image is declared as 400 by 240.
            kakaoTalkLinkMessageBuilder.addImage(imageSrc, 400, 240);
            // The button carries Id in three places: the Android execute parameter, the campaign
            // value of the store referrer, and the iOS execute parameter.
            kakaoTalkLinkMessageBuilder.addAppButton("토모키즈아일랜드로 이동", new AppActionBuilder()
                            .addActionInfo(AppActionInfoBuilder.createAndroidActionInfoBuilder()
                                    .setExecuteParam("kakaolink=" + Id)
                                    .setMarketParam("referrer=utm_source=Examplesoft&utm_medium=kakaotalklink&utm_campaign=" + Id)
                                    .build())
                            .addActionInfo(AppActionInfoBuilder.createiOSActionInfoBuilder()
                                    .setExecuteParam("execparamkey1=" + Id)
                                    .build())
                            .build()
            );
            kakaoLink.sendMessage(kakaoTalkLinkMessageBuilder.build(), context);

        } catch (KakaoParameterException e) {
            // A parameter error is only printed, so the caller gets no sign that nothing was sent.
            e.printStackTrace();
        }
    }

}
