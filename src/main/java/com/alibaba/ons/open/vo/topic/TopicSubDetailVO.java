/*
 * Mutable data holder pairing a topic and a latest send time with its subscription data list;
 * Lombok generates all accessors.
 */
package com.alibaba.ons.open.vo.topic;

import com.alibaba.ons.open.vo.subscription.SubscriptionDataVO;
import lombok.Getter;
import lombok.Setter;

import java.util.List;

@Setter
@Getter

public class TopicSubDetailVO {
    private String topic;
    private Long latestSendTime;
    private List<SubscriptionDataVO> subscriptionDataList;
}
