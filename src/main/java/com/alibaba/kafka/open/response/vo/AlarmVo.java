package com.alibaba.kafka.open.response.vo;

/**
 * Alarm settings shown with an instance; carried as a type only.
 */
public class AlarmVo {
}
