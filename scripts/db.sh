#!/usr/bin/env bash
# Throwaway PostgreSQL cluster for the project: scripts/db.sh start | stop | test
set -euo pipefail
cd "$(dirname "$0")/.."

BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
DATA=${HOSPITALITY_PGDATA:-/tmp/hospitality-pgdata}
PORT=${HOSPITALITY_DB_PORT:-55432}
URL=jdbc:postgresql://127.0.0.1:$PORT/hospitality

# PostgreSQL refuses to run as root.
as_pg() {
  if [ "$(id -u)" = 0 ]; then runuser -u postgres -- "$@"; else "$@"; fi
}

sql() {
  as_pg "$BIN/psql" -h 127.0.0.1 -p "$PORT" -U postgres -v ON_ERROR_STOP=1 -q "$@"
}

stop() {
  if [ -d "$DATA" ] && as_pg "$BIN/pg_ctl" -D "$DATA" status >/dev/null 2>&1; then
    as_pg "$BIN/pg_ctl" -D "$DATA" -m fast -w stop >/dev/null
  fi
  rm -rf "$DATA"
}

start() {
  stop
  mkdir -p "$DATA"
  if [ "$(id -u)" = 0 ]; then chown postgres: "$DATA"; fi
  as_pg "$BIN/initdb" -D "$DATA" --auth=trust -U postgres >/dev/null
  as_pg "$BIN/pg_ctl" -D "$DATA" -w -l "$DATA/server.log" \
    -o "-c listen_addresses=127.0.0.1 -p $PORT -k $DATA" start >/dev/null
  sql -d postgres -c 'CREATE DATABASE hospitality'
  cat src/main/resources/db/schema.sql | sql -d hospitality
  cat stubs/stubs.sql | sql -d hospitality
  echo "Database ready: $URL (user postgres, no password)"
}

case "${1:-}" in
  start) start ;;
  stop) stop ;;
  test)
    start
    rc=0
    mvn -B -q test -Dhospitality.db.url="$URL" || rc=$?
    stop
    exit "$rc"
    ;;
  *) echo "usage: $0 start|stop|test" >&2; exit 2 ;;
esac
