/*
 * A plain holder for one mapping row. It links a queue and an index to two offsets, kept in
 * kafka_offset and rmq_offset, and to a time. All five values are strings, and nothing checks or
 * converts them.
 */
package com.alibaba.kafka.common.response.facade;

public class OffsetMapping
{

    private String queue;

    private String index;

    private String kafka_offset;

    private String rmq_offset;

    private String time;

    /**
     * Lets the object be built empty and then filled through the setters.
     */
    public OffsetMapping()
    {
    }

    /**
     * The parameters are in the order queue, index, Kafka offset, RocketMQ offset, time, and the
     * camel-case names are stored in the snake-case fields.
     */
    public OffsetMapping(String queue, String index, String kafkaOffset, String rmqOffset, String time)
    {
        this.queue = queue;
        this.index = index;
        this.kafka_offset = kafkaOffset;
        this.rmq_offset = rmqOffset;
        this.time = time;
    }

    public String getQueue()
    {
        return queue;
    }

    public void setQueue(String queue)
    {
        this.queue = queue;
    }

    public String getIndex()
    {
        return index;
    }

    public void setIndex(String index)
    {
        this.index = index;
    }

    /**
     * The underscore stays in the accessor names, so JavaBeans-style tools see the property as
     * kafka_offset, and likewise rmq_offset.
     */
    public String getKafka_offset()
    {
        return kafka_offset;
    }

    public void setKafka_offset(String kafka_offset)
    {
        this.kafka_offset = kafka_offset;
    }

    public String getRmq_offset()
    {
        return rmq_offset;
    }

    public void setRmq_offset(String rmq_offset)
    {
        this.rmq_offset = rmq_offset;
    }

    public String getTime()
    {
        return time;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

    /**
     * Each value is printed in single quotes, so a null field shows as 'null'.
     */
    @Override
    public String toString()
    {
        return "OffsetMapping{" +
                "queue='" + queue + '\'' +
                ", index='" + index + '\'' +
                ", kafka_offset='" + kafka_offset + '\'' +
                ", rmq_offset='" + rmq_offset + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
