/*
 * Mutable holder for a list of NAS file records, empty by default.
 */
package com.alibaba.kafka.open.dataobject.serverless;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class NasInfoDo {

    private List<NasFileDo> nasFiles = new ArrayList<>();
}
