create table SchemaVersion (id bigint primary key, version bigint not null);
