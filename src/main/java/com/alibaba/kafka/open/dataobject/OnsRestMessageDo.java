package com.alibaba.kafka.open.dataobject;

/**
 * One message of a paged message query; carried as a type only.
 */
public class OnsRestMessageDo {
}
