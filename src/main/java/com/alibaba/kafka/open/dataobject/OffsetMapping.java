/*
 * Pairs a kafka_offset with an rmq_offset for one queue and index at a given time. All five values
 * are kept as strings, and equality and hashing cover all five fields.
 */
package com.alibaba.kafka.open.dataobject;

import java.util.Objects;

public class OffsetMapping {
	public static int KAFKA_CAN_NOT_READ = -1;
	
	private String	queue;
	private String	index;

	private String	kafka_offset;
	private String	rmq_offset;
	
	private String	time;

	public OffsetMapping() {
		super();
	}

	public OffsetMapping(String queue, String index, String kafka_offset, String rmq_offset, String time) {
		super();
		this.queue = queue;
		this.index = index;
		this.kafka_offset = kafka_offset;
		this.rmq_offset = rmq_offset;
		this.time = time;
	}

	public String getQueue() {
		return queue;
	}

	public void setQueue(String queue) {
		this.queue = queue;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public String getKafka_offset() {
		return kafka_offset;
	}

	public void setKafka_offset(String kafka_offset) {
		this.kafka_offset = kafka_offset;
	}

	public String getRmq_offset() {
		return rmq_offset;
	}

	public void setRmq_offset(String rmq_offset) {
		this.rmq_offset = rmq_offset;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public boolean equals(Object o) {
		// The fields are compared as text, not as numbers, so offsets "10" and "010" make two
		// unequal mappings, and a null field equals only null.
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		OffsetMapping that = (OffsetMapping) o;
		return Objects.equals(queue, that.queue) &&
			Objects.equals(index, that.index) &&
			Objects.equals(kafka_offset, that.kafka_offset) &&
			Objects.equals(rmq_offset, that.rmq_offset) &&
			Objects.equals(time, that.time);
	}

	@Override
	public int hashCode() {
        // Hashes the same five fields that equals compares, so equal mappings always produce the
        // same hash code.
        return Objects.hash(queue, index, kafka_offset, rmq_offset, time);
	}

	@Override
	public String toString() {
		// Prints rmq_offset before kafka_offset under camel-case labels, which differs from the
		// field order.
		return "OffsetMapping [queue=" + queue + ", index=" + index + ", rmqOffset=" + rmq_offset + ", kafkaOffset=" + kafka_offset + ", time=" + time + "]";
	}
}
