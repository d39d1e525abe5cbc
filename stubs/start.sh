#!/usr/bin/env bash
# Starts what the tests and the examples need; run as root, as often as you like.
# - The HTTPS stand-in for the outside servers (stubs/standin.js) on 127.0.0.1:443, restarted on
#   each run. Its key, and the trust store the JVM is handed, are made with keytool if missing.
# - PostgreSQL from Debian's packages, installed if missing and started, with the role and the
#   database that the tests and the examples use.
set -euo pipefail
cd "$(dirname "$0")"
mkdir -p run

if ! command -v node >/dev/null; then
  apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y nodejs
fi

if [ ! -f run/truststore.p12 ]; then
  rm -f run/standin.p12 run/standin.crt
  san=$(grep -v '^#' hosts | awk '{for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}')
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname CN=localhost \
    -ext "SAN=$san" -keystore run/standin.p12 -storetype PKCS12 -storepass standin -keypass standin
  keytool -exportcert -rfc -alias standin -keystore run/standin.p12 -storepass standin -file run/standin.crt
  keytool -importcert -noprompt -alias standin -file run/standin.crt -keystore run/truststore.p12 \
    -storetype PKCS12 -storepass standin
fi

if [ -f run/standin.pid ]; then
  kill "$(cat run/standin.pid)" 2>/dev/null || true
  sleep 0.5
fi
nohup node standin.js >run/standin.log 2>&1 &
echo $! >run/standin.pid
# Ready once this stand-in says it listens (it stops instead when the port is taken).
ready() { kill -0 "$(cat run/standin.pid)" 2>/dev/null && grep -q listening run/standin.log; }
for _ in $(seq 50); do
  ready && break
  sleep 0.2
done
ready || { cat run/standin.log; exit 1; }

if ! ls /usr/lib/postgresql/*/bin/postgres >/dev/null 2>&1; then
  apt-get update && DEBIAN_FRONTEND=noninteractive apt-get install -y postgresql
fi
version=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
pg_lsclusters -h | grep -q "^$version main " || pg_createcluster "$version" main
pg_ctlcluster "$version" main status >/dev/null || pg_ctlcluster "$version" main start
psql_admin() { su postgres -c "psql -v ON_ERROR_STOP=1 -tAc \"$1\""; }
[ "$(psql_admin "SELECT 1 FROM pg_roles WHERE rolname = 'weltatia'")" = 1 ] ||
  psql_admin "CREATE ROLE weltatia LOGIN PASSWORD 'weltatia'"
[ "$(psql_admin "SELECT 1 FROM pg_database WHERE datname = 'weltatia'")" = 1 ] ||
  psql_admin "CREATE DATABASE weltatia OWNER weltatia"
