/*
 * Holds two tiered-storage boot settings; the percentage is kept as a string.
 */
package com.alibaba.kafka.open.diamond.json;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class TieredStorageBootConfig {
    private boolean firstStorageIndexOnly;
    private String firstStoragePercentage;
}
