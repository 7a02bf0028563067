#!/usr/bin/env bash
# Stand-in for the driver's database server: sets up PostgreSQL on localhost behind unixODBC and
# PostgreSQL's ODBC driver, for the data source DMTEST described in stubs/odbc.ini.
# Run as root; safe to run again.
set -eu
need=""
for p in postgresql odbc-postgresql unixodbc-dev; do
	dpkg -s "$p" >/dev/null 2>&1 || need="$need $p"
done
if [ -n "$need" ]; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q $need
fi
ver=$(ls /usr/lib/postgresql | sort -n | tail -n 1)
pg_lsclusters -h | grep -q "^$ver main" || pg_createcluster "$ver" main
if pg_lsclusters -h | grep -q "^$ver main .* down "; then
	# lock files that a server of an earlier boot left behind stop this one from starting
	port=$(pg_lsclusters -h | awk -v v="$ver" '$1 == v && $2 == "main" { print $3 }')
	rm -f "/var/run/postgresql/.s.PGSQL.$port" "/var/run/postgresql/.s.PGSQL.$port.lock" \
		"/var/lib/postgresql/$ver/main/postmaster.pid"
	pg_ctlcluster "$ver" main start
fi
psql_su() { su postgres -c "psql -v ON_ERROR_STOP=1 -qAt $*"; }
# the XA stand-in prepares transactions
if [ "$(psql_su "-c 'show max_prepared_transactions'")" = 0 ]; then
	psql_su "-c 'alter system set max_prepared_transactions = 20'"
	pg_ctlcluster "$ver" main restart
fi
psql_su "-c \"select 1 from pg_roles where rolname = 'dbmaster'\"" | grep -q 1 ||
	psql_su "-c \"create role dbmaster login password 'dbmaster'\""
psql_su "-c \"select 1 from pg_database where datname = 'dmtest'\"" | grep -q 1 ||
	psql_su "-c \"create database dmtest owner dbmaster encoding 'UTF8' template template0\""
su postgres -c "PGPASSWORD=dbmaster psql -v ON_ERROR_STOP=1 -q -h localhost -U dbmaster dmtest" <<'SQL'
set client_min_messages = warning;
create schema if not exists system;
create table if not exists system.sysconfig (keyword varchar(32) primary key, value varchar(64));
insert into system.sysconfig values ('DB_CLILCODE', 'UTF8'), ('DB_LCODE', '10') on conflict do nothing;
SQL
echo "database dmtest ready on localhost"
