#!/usr/bin/env bash
# Starts or stops a local ZooKeeper and a ZooKeeper-mode Kafka 3.9.1 broker on loopback, laid out like
# a real install so that the assessment's process probe finds it:
#   ZooKeeper 127.0.0.1:22181, broker PLAINTEXT 127.0.0.1:29092 and SASL_PLAINTEXT (PLAIN) 127.0.0.1:29093
#   SASL users: admin/admin-secret, alice/alice-secret
# Usage: scripts/local-kafka.sh start|stop|status
# LOCAL_CLUSTER_DIR (default /tmp/cluster-migration-local) holds the install, data and pids; no path
# part above the install folder may contain "kafka".
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
RT=${LOCAL_CLUSTER_DIR:-/tmp/cluster-migration-local}
KH=$RT/kafka_2.13-3.9.1

wait_for() { # $1: seconds, $2: command
  for _ in $(seq 1 $(($1 * 4))); do eval "$2" && return 0; sleep 0.25; done
  return 1
}

zk_ok() { ( exec 3<>/dev/tcp/127.0.0.1/22181 && echo ruok >&3 && grep -q imok <&3 ) 2>/dev/null; }

start() {
  if [ -f "$RT/kafka.pid" ] && kill -0 "$(cat "$RT/kafka.pid")" 2>/dev/null; then echo "already running"; return; fi
  mkdir -p "$RT/libs" "$KH/bin" "$KH/config" "$KH/logs" "$RT/data"
  [ -e "$KH/libs" ] || ln -s ../libs "$KH/libs"
  if ! ls "$RT/libs"/kafka_2.13-3.9.1.jar >/dev/null 2>&1; then
    mvn -B -q -f "$here/local-kafka/pom.xml" dependency:copy-dependencies -DoutputDirectory="$RT/libs"
  fi
  CP=$(for j in "$RT"/libs/*.jar; do printf '%s:' "$KH/bin/../libs/$(basename "$j")"; done)
  cat > "$KH/config/zookeeper.properties" <<CONF
dataDir=$RT/data/zk
clientPort=22181
clientPortAddress=127.0.0.1
admin.enableServer=false
4lw.commands.whitelist=ruok
CONF
  cat > "$KH/config/server.properties" <<CONF
broker.id=0
listeners=PLAINTEXT://127.0.0.1:29092,SASL_PLAINTEXT://127.0.0.1:29093
log.dirs=$RT/data/kafka-logs
zookeeper.connect=127.0.0.1:22181
offsets.topic.replication.factor=1
offsets.topic.num.partitions=5
transaction.state.log.replication.factor=1
transaction.state.log.min.isr=1
group.initial.rebalance.delay.ms=0
sasl.enabled.mechanisms=PLAIN
listener.name.sasl_plaintext.plain.sasl.jaas.config=org.apache.kafka.common.security.plain.PlainLoginModule required username="admin" password="admin-secret" user_admin="admin-secret" user_alice="alice-secret";
CONF
  cat > "$KH/config/log4j.properties" <<CONF
log4j.rootLogger=INFO, stdout
log4j.appender.stdout=org.apache.log4j.ConsoleAppender
log4j.appender.stdout.layout=org.apache.log4j.PatternLayout
log4j.appender.stdout.layout.ConversionPattern=[%d] %p %m (%c)%n
CONF
  local log4j="-Dlog4j.configuration=file:$KH/bin/../config/log4j.properties"
  nohup java -Xmx256m "$log4j" -cp "$CP" org.apache.zookeeper.server.quorum.QuorumPeerMain \
    "$KH/config/zookeeper.properties" > "$KH/logs/zookeeper.out" 2>&1 &
  echo $! > "$RT/zookeeper.pid"
  wait_for 30 zk_ok || { echo "ZooKeeper did not start, see $KH/logs/zookeeper.out"; exit 1; }
  cd "$KH"
  : > "$KH/logs/server.out"
  nohup java -Xmx512m -Xms512m -server -Dkafka.logs.dir="$KH/bin/../logs" "$log4j" -cp "$CP" kafka.Kafka \
    config/server.properties > "$KH/logs/server.out" 2>&1 &
  echo $! > "$RT/kafka.pid"
  wait_for 60 "grep -q 'started (kafka.server.KafkaServer)' '$KH/logs/server.out'" \
    || { echo "Kafka did not start, see $KH/logs/server.out"; exit 1; }
  echo "ZooKeeper 127.0.0.1:22181 and Kafka 127.0.0.1:29092 (SASL 29093) started in $RT"
}

stop() {
  for name in kafka zookeeper; do
    if [ -f "$RT/$name.pid" ]; then
      pid=$(cat "$RT/$name.pid")
      if kill "$pid" 2>/dev/null; then wait_for 30 "! kill -0 $pid 2>/dev/null" || kill -9 "$pid" 2>/dev/null || true; fi
      rm -f "$RT/$name.pid"
    fi
  done
  rm -rf "$RT/data"
  echo "stopped"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  status) [ -f "$RT/kafka.pid" ] && kill -0 "$(cat "$RT/kafka.pid")" 2>/dev/null && echo running || { echo stopped; exit 1; } ;;
  *) echo "usage: $0 start|stop|status"; exit 2 ;;
esac
